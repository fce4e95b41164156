// Stand-in for First Aid's PlayerDamageModel: unconscious ticks and critical condition, as the host sets them.
package ichttt.mods.firstaid.common.damagesystem;

import ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel;

public class PlayerDamageModel extends AbstractPlayerDamageModel {
    private int unconsciousTicks;
    private boolean criticalConditionActive;

    public int getUnconsciousTicks() {
        return unconsciousTicks;
    }

    public void setUnconsciousTicks(int unconsciousTicks) {
        this.unconsciousTicks = unconsciousTicks;
    }

    public boolean isCriticalConditionActive() {
        return criticalConditionActive;
    }

    public void setCriticalConditionActive(boolean criticalConditionActive) {
        this.criticalConditionActive = criticalConditionActive;
    }
}
