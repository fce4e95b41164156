/*
 * The mod entry point. Its constructor attaches configuration, the per-player state attachment,
 * the menu registry and the network payloads to the mod event bus. At common and client setup it
 * then registers handler instances on the game event bus. The screen listener and the config menu
 * are added only behind the distribution check. The deferred registers must be attached here in
 * the constructor, before registry events fire, and holders such as STATE_DATA and ROBBERY_MENU
 * can only be resolved after those events.
 */
package pellarix.takedownprotocol.core;

import pellarix.takedownprotocol.client.BlackoutRenderer;
import pellarix.takedownprotocol.client.ClientConfigMenu;
import pellarix.takedownprotocol.client.ClientPoseFixer;
import pellarix.takedownprotocol.client.QTEGui;
import pellarix.takedownprotocol.client.SoundMufflerHandler;
import pellarix.takedownprotocol.client.screen.RobberyScreen;
import pellarix.takedownprotocol.config.ConfigManager;
import pellarix.takedownprotocol.gameplay.AllyHelpSystem;
import pellarix.takedownprotocol.gameplay.AttackHandler;
import pellarix.takedownprotocol.gameplay.BindingSystem;
import pellarix.takedownprotocol.gameplay.BodyDragSystem;
import pellarix.takedownprotocol.gameplay.InteractionLockSystem;
import pellarix.takedownprotocol.gameplay.KnockoutManager;
import pellarix.takedownprotocol.gameplay.QTEManager;
import pellarix.takedownprotocol.gameplay.command.TakedownCommand;
import pellarix.takedownprotocol.gameplay.state.PlayerState;
import pellarix.takedownprotocol.gameplay.state.StateAttachment;
import pellarix.takedownprotocol.network.KnockoutStatePacket;
import pellarix.takedownprotocol.network.QTEStateSyncPacket;
import pellarix.takedownprotocol.network.RobberyEventHandler;
import pellarix.takedownprotocol.network.RobberyPacket;
import pellarix.takedownprotocol.network.StateSyncPacket;

import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;

@Mod(TakedownProtocol.MODID)
public class TakedownProtocol {
    public static final String MODID = "takedownprotocol";
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Attachment types queued here are registered when the mod bus fires its registry events.
     */
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, MODID);

    /**
     * On first access, each holder gets a default StateAttachment in the NORMAL state with zero
     * numbers and a false flag. The codec lets the attachment be saved with the holder's data.
     */
    public static final Supplier<AttachmentType<StateAttachment>> STATE_DATA =
            ATTACHMENT_TYPES.register("player_state", () ->
                    AttachmentType.builder(() -> new StateAttachment(PlayerState.NORMAL, 0, false, 0, 0, 0))
                            .serialize(StateAttachment.CODEC)
                            .build());

    public TakedownProtocol(IEventBus modEventBus, ModContainer modContainer) {
        // Config runs first so the specs exist before any setup code reads their values.
        ConfigManager.register(modContainer);

        ATTACHMENT_TYPES.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);

        // The listener's event type is inferred from each method's parameter, so these methods run
        // only when their event fires on the mod bus.
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::clientSetup);
        modEventBus.addListener(this::registerPackets);

        // ClientConfigMenu and the screen event are client-only. The dist check keeps a dedicated
        // server from loading them.
        if (FMLLoader.getDist().isClient()) {
            modEventBus.addListener(this::registerScreens);
            ClientConfigMenu.register(modContainer);
        }
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Registering instances binds their non-static @SubscribeEvent methods. Static handler
        // methods would not be picked up this way.
        NeoForge.EVENT_BUS.register(new AttackHandler());
        NeoForge.EVENT_BUS.register(new KnockoutManager());
        NeoForge.EVENT_BUS.register(new BodyDragSystem());
        NeoForge.EVENT_BUS.register(new BindingSystem());
        NeoForge.EVENT_BUS.register(new InteractionLockSystem());

        NeoForge.EVENT_BUS.register(new QTEManager());
        NeoForge.EVENT_BUS.register(new AllyHelpSystem());

        NeoForge.EVENT_BUS.register(new TakedownCommand());
        NeoForge.EVENT_BUS.register(new RobberyEventHandler());

        LOGGER.info("Takedown Protocol: Common setup initialized.");
    }

    private void clientSetup(FMLClientSetupEvent event) {
        // The shown BlackoutRenderer and QTEGui handlers are instance methods, so registering
        // instances binds them. Their static setters change shared static state, so packet
        // handling does not need these instances.
        NeoForge.EVENT_BUS.register(new BlackoutRenderer());
        NeoForge.EVENT_BUS.register(new SoundMufflerHandler());
        NeoForge.EVENT_BUS.register(new QTEGui());
        NeoForge.EVENT_BUS.register(new ClientPoseFixer());

        LOGGER.info("Takedown Protocol: Client setup initialized.");
    }

    private void registerPackets(RegisterPayloadHandlersEvent event) {
        // Client and server compare this version string when they negotiate the connection.
        final PayloadRegistrar registrar = event.registrar("1.0.0");

        // The three payloads registered with playToClient are the ones the server sends to
        // clients.
        registrar.playToClient(KnockoutStatePacket.TYPE, KnockoutStatePacket.CODEC, (payload, context) -> KnockoutStatePacket.handle(payload, context));
        registrar.playToClient(QTEStateSyncPacket.TYPE, QTEStateSyncPacket.CODEC, (payload, context) -> QTEStateSyncPacket.handle(payload, context));
        registrar.playToClient(StateSyncPacket.TYPE, StateSyncPacket.CODEC, (payload, context) -> StateSyncPacket.handle(payload, context));

        // The only payload sent from client to server. It uses the codec field named STREAM_CODEC
        // instead of CODEC.
        registrar.playToServer(RobberyPacket.TYPE, RobberyPacket.STREAM_CODEC, (payload, context) -> RobberyPacket.handle(payload, context));

        LOGGER.info("Takedown Protocol: Packets registered.");
    }

    private void registerScreens(RegisterMenuScreensEvent event) {
        // Links the robbery menu type to RobberyScreen, so the client builds that screen when the
        // server opens the menu.
        event.register(ModMenus.ROBBERY_MENU.get(), (menu, inv, title) -> new RobberyScreen(menu, inv, title));
    }
}
