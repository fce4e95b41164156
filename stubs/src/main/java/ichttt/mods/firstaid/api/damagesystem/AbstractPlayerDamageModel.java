// Stand-in for First Aid's AbstractPlayerDamageModel.
package ichttt.mods.firstaid.api.damagesystem;

public abstract class AbstractPlayerDamageModel {
}
