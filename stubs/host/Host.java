// The host program: a plain stand-in for Minecraft 1.20.1 + Forge 47. It loads the mod as Forge does, runs an
// integrated server with one client, and plays players' actions typed one a line (see ../shared/host.md).
package host;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class Host {
    private static final EventBus MOD_BUS = new EventBus();
    private static final RecipeManager RECIPES = new RecipeManager(List.of(
            recipe(Items.BREAD, 1), recipe(Items.TORCH, 4), recipe(Items.DIAMOND_SWORD, 1)));
    private static Consumer<String> out = System.out::println;
    private static boolean loaded;

    private final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Minecraft minecraft = Minecraft.m_91087_();
    /** 加入过的玩家（含已下线的），及其客户端玩家 */
    private final Map<String, ServerPlayer> players = new HashMap<>();
    private final Map<String, LocalPlayer> clients = new HashMap<>();

    /** 启动：每个 JVM 只加载一次模组；读取配置；启动服务器与客户端 */
    public Host(Path gameDir, Consumer<String> out) {
        Host.out = out;
        if (!loaded) {
            loadMod();
            loaded = true;
        }
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
            MOD_BUS.post(new ModConfigEvent(config));
        }
        server = new MinecraftServer(gameDir.resolve("world").resolve("data"), RECIPES);
        ServerLifecycleHooks.setCurrentServer(server);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        minecraft.f_91073_ = new ClientLevel(RECIPES);
        minecraft.f_91074_ = null;
        minecraft.screen = null;
    }

    public static void print(String line) {
        out.accept(line);
    }

    private static Recipe<?> recipe(Item item, int count) {
        return access -> new ItemStack(item, count);
    }

    /** 扫描含 META-INF/mods.toml 的类目录：构造 @Mod 类，注册 @Mod.EventBusSubscriber 类，再发 RegisterCapabilitiesEvent */
    private static void loadMod() {
        try {
            ClassLoader loader = Host.class.getClassLoader();
            List<Class<?>> classes = new ArrayList<>();
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                Path root = Path.of(url.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                        String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                        classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                    }
                }
            }
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null) {
                    ModLoadingContext.get().setActiveModId(mod.value());
                    c.getConstructor().newInstance();
                }
            }
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(c);
                }
            }
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
        MOD_BUS.post(new RegisterCapabilitiesEvent());
    }

    /** 执行一行动作；做不到时打印 "? 该行" */
    public void run(String line) {
        if (line.isBlank()) return;
        boolean done;
        try {
            done = act(line.trim(), line.trim().split(" +"));
        } catch (IndexOutOfBoundsException | NumberFormatException | NoSuchElementException e) {
            done = false;
        }
        if (!done) print("? " + line);
    }

    private boolean act(String line, String[] a) {
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        switch (a[0]) {
            case "join": return join(a[1]);
            case "quit": {
                ServerPlayer p = player(a[1]);
                // Unlike Forge, quitting posts no PlayerLoggedOutEvent. The player only leaves the
                // online lists and keeps its object for a later join.
                server.m_6846_().m_11314_().remove(p);
                server.m_129783_().players.remove(p);
                return true;
            }
            case "give": {
                Item item = item(a[2]);
                // Once a stack fails to fit, the loop stops and the rest is never given, whereas
                // vanilla /give drops what does not fit at the player.
                for (int n = a.length > 3 ? Integer.parseInt(a[3]) : 1; n > 0; n -= item.getMaxStackSize()) {
                    if (!player(a[1]).m_150109_().add(new ItemStack(item, Math.min(n, item.getMaxStackSize())))) break;
                }
                return true;
            }
            case "book": {
                CompoundTag enchantment = new CompoundTag();
                enchantment.putString("id", new ResourceLocation(a[2]).toString());
                enchantment.m_128405_("lvl", Integer.parseInt(a[3]));
                ListTag list = new ListTag();
                list.add(enchantment);
                ItemStack book = new ItemStack(Items.f_42690_);
                book.m_41784_().m_128365_("StoredEnchantments", list);
                return player(a[1]).m_150109_().add(book);
            }
            case "select": {
                int slot = Integer.parseInt(a[2]);
                if (slot < 0 || slot > 8) return false;
                player(a[1]).m_150109_().f_35977_ = slot;
                return true;
            }
            case "swap": {
                Inventory inv = player(a[1]).m_150109_();
                ItemStack main = inv.f_35974_.get(inv.f_35977_);
                inv.f_35974_.set(inv.f_35977_, inv.f_35976_.get(0));
                inv.f_35976_.set(0, main);
                return true;
            }
            case "use": {
                ServerPlayer p = player(a[1]);
                MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(client(a[1])));
                MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(p));
                return true;
            }
            case "useon": return useOn(player(a[1]), a[2]);
            case "eat": {
                ServerPlayer p = player(a[1]);
                ItemStack held = p.m_21205_();
                FoodProperties food = held.m_41720_().getFoodProperties(held, p);
                if (food == null) return false;
                ItemStack copy = held.copy();
                p.m_36324_().eat(food);
                held.m_41774_(1);
                MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(p, copy));
                return true;
            }
            case "craft": {
                ServerPlayer p = player(a[1]);
                Item item = item(a[2]);
                // No ingredients or crafting grid are involved: the recipe's result appears from
                // nothing, unlike at a real crafting table.
                ItemStack result = RECIPES.m_44051_().stream().map(r -> r.m_8043_(server.m_206579_()))
                        .filter(s -> s.m_41720_() == item).findFirst().orElseThrow();
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(p, result));
                return p.m_150109_().add(result);
            }
            case "anvil": {
                ServerPlayer p = player(a[1]);
                Inventory inv = p.m_150109_();
                ItemStack left = p.m_21205_();
                if (left.m_41619_()) return false;
                // The output is a plain copy of the main-hand item, so no enchantment from the
                // offhand book is applied and no experience is charged, unlike a real anvil. The
                // main hand and offhand stand in for the anvil's two input slots.
                ItemStack output = left.copy();
                MinecraftForge.EVENT_BUS.post(new AnvilRepairEvent(p, left, p.m_21206_(), output));
                inv.f_35974_.set(inv.f_35977_, output);
                inv.f_35976_.set(0, ItemStack.EMPTY);
                return true;
            }
            case "tooltip": {
                LocalPlayer c = client(a[1]);
                ItemStack held = c.m_21205_();
                if (held.m_41619_()) return false;
                List<Component> lines = new ArrayList<>(List.of(Component.m_237113_(held.m_41720_().getName())));
                MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(held, c, lines));
                lines.forEach(l -> print(l.getString()));
                return true;
            }
            case "screen": {
                Screen screen = minecraft.screen;
                if (screen == null) return false;
                print(screen.getTitle().getString());
                for (AbstractWidget w : screen.children()) {
                    print(w instanceof EditBox e ? "edit: " + e.m_94155_()
                            : (w instanceof Button ? "button: " : "text: ") + w.getMessage().getString());
                }
                return true;
            }
            case "type": {
                EditBox box = (EditBox) widget(w -> w instanceof EditBox);
                box.m_94144_(rest);
                return true;
            }
            case "click": {
                ((Button) widget(w -> w instanceof Button && w.getMessage().getString().contains(rest))).onPress();
                return true;
            }
            case "cmd": {
                String[] c = line.split(" +", 3);
                String command = c[2].startsWith("/") ? c[2].substring(1) : c[2];
                try {
                    dispatcher.execute(command, new CommandSourceStack("console".equals(c[1]) ? null : player(c[1])));
                } catch (IllegalArgumentException e) {
                    return false;
                }
                return true;
            }
            case "tick": {
                for (int n = a.length > 1 ? Integer.parseInt(a[1]) : 1; n > 0; n--) server.tickServer();
                return true;
            }
            case "die": return die(player(a[1]));
            case "inv": {
                ServerPlayer p = player(a[1]);
                for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
                    ItemStack stack = p.m_150109_().m_8020_(i);
                    if (!stack.m_41619_()) print(i + ": " + stack);
                }
                FoodData food = p.m_36324_();
                print("food=" + food.m_38702_() + " saturation=" + food.m_38722_());
                return true;
            }
            case "save": {
                server.m_129783_().m_8895_().save();
                return true;
            }
            default: return false;
        }
    }

    private boolean join(String name) {
        ServerPlayer p = players.get(name);
        if (p != null && server.m_6846_().m_11314_().contains(p)) return false;
        if (p == null) {
            UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            // A returning player gets back this same ServerPlayer with its inventory and
            // capabilities, whereas a real server builds a new player object at every login.
            p = new ServerPlayer(server, name, uuid, new Inventory());
            players.put(name, p);
            clients.put(name, new LocalPlayer(minecraft.f_91073_, name, uuid, new Inventory()));
        }
        server.m_6846_().m_11314_().add(p);
        server.m_129783_().players.add(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return true;
    }

    private boolean useOn(ServerPlayer p, String target) {
        if (target.equals("entity")) {
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(p));
            return true;
        }
        if (!target.equals("block")) return false;
        ItemStack held = p.m_21205_();
        if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p)) && held.m_41720_().isBlock()
                && !MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(p))) {
            held.m_41774_(1);
        }
        return true;
    }

    /** 死亡并重生：旧玩家被移除（能力失效，如 Forge），同 UUID、同背包的新服务器玩家，发出 PlayerEvent.Clone */
    private boolean die(ServerPlayer old) {
        old.invalidateCaps();
        // The new player shares the old Inventory object, so nothing drops on death, unlike
        // vanilla without keepInventory.
        ServerPlayer fresh = new ServerPlayer(server, old.getScoreboardName(), old.m_20148_(), old.m_150109_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, true));
        players.put(old.getScoreboardName(), fresh);
        List<ServerPlayer> online = server.m_6846_().m_11314_();
        online.set(online.indexOf(old), fresh);
        server.m_129783_().players.set(server.m_129783_().players.indexOf(old), fresh);
        return true;
    }

    /** 在线的服务器玩家 */
    public ServerPlayer player(String name) {
        ServerPlayer p = players.get(name);
        if (p == null || !server.m_6846_().m_11314_().contains(p)) throw new NoSuchElementException(name);
        return p;
    }

    /** 该玩家的客户端玩家：背包从服务器同步，并让客户端以它为当前玩家 */
    private LocalPlayer client(String name) {
        Inventory server = player(name).m_150109_();
        minecraft.f_91074_ = clients.get(name);
        Inventory client = minecraft.f_91074_.m_150109_();
        for (int i = 0; i < server.m_6643_(); i++) client.m_6836_(i, server.m_8020_(i).copy());
        client.f_35977_ = server.f_35977_;
        return minecraft.f_91074_;
    }

    private static Item item(String name) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(name));
        if (item == null || item == Items.f_41852_) throw new NoSuchElementException(name);
        return item;
    }

    private AbstractWidget widget(Predicate<AbstractWidget> match) {
        if (minecraft.screen == null) throw new NoSuchElementException("no screen");
        return minecraft.screen.children().stream().filter(match).findFirst().orElseThrow();
    }

    /** 参数：游戏目录（默认 run）；从标准输入逐行读取动作，读完后保存世界 */
    public static void main(String[] args) throws IOException {
        PrintStream stdout = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Host host = new Host(Path.of(args.length > 0 ? args[0] : "run"), stdout::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) host.run(line);
        host.run("save");
    }
}
