package com.ixnenex.copyright;

import static com.ixnenex.copyright.Play.assertHas;
import static com.ixnenex.copyright.Play.assertLacks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnenex.copyright.capability.ModCapabilities;
import com.ixnenex.copyright.network.C2SOpenGuiPacket;
import com.ixnenex.copyright.network.C2SPayPacket;
import com.ixnenex.copyright.network.C2SRegisterPacket;
import com.ixnenex.copyright.network.ModNetwork;
import com.ixnenex.copyright.util.EnchantmentKeyHelper;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 附魔书版权：命令、界面、注册、改价、支付、提示、铁砧、支付队列与玩家能力。每个测试用自己的玩家与附魔。
 */
class CopyrightTest {
    @TempDir
    static Path dir;
    static Play play;

    @BeforeAll
    static void start() {
        play = new Play(dir);
    }

    /** 新玩家 owner 手持 ench 附魔书注册版权，授权费 fee；书在 0 号格 */
    static List<String> register(String owner, String ench, int fee) {
        // The book is the first item a fresh player gets, so it sits in the selected slot 0. 256
        // is the default registration cost, so the click spends every emerald. The key recorded is
        // the enchantment id plus "_1", e.g. t:own becomes t:own_1.
        return play.run("join " + owner, "book " + owner + " " + ench + " 1", "give " + owner + " emerald 256",
                "use " + owner, "type " + fee, "click 注册");
    }

    /**
     * Title of the pay screen a player without a licence sees on using a registered book; e.g.
     * payTitle(3) for bea's t:screens book.
     */
    static String payTitle(int fee) {
        return "[screen] §6支付授权费 - 需支付 §e" + fee + " §6绿宝石";
    }

    @Test
    void helpForPlayerAndConsole() {
        List<String> player = play.run("join ann", "cmd ann /copyright help");
        assertHas(player, "[ann chat] §6§l=== 版权&专利模组帮助 ===", "[ann chat] §7版权方/专利方持有的物品会自动获得授权");
        // The player's help goes only to that player's chat.
        assertLacks(player, "[console]");
        // From the console, even the bare command with no help argument prints the English help.
        assertHas(play.run("cmd console /copyright"), "[console] === Copyright & Patent Mod Help ===",
                "[console] Type /copyright help in game for more details");
    }

    @Test
    void rightClickOpensTheScreenForWhoHoldsTheBook() {
        assertHas(play.run("join ben", "book ben t:screens 1", "use ben", "click 取消"), "[screen] §6版权注册");
        register("bea", "t:screens", 3);

        // bea's second book lands in slot 1, so it must be selected first; as owner she gets it
        // licensed in place, with no screen.
        List<String> ownersNewBook = play.run("book bea t:screens 1", "select bea 1", "use bea");
        assertHas(ownersNewBook, "[bea actionbar] §a已自动为该附魔书授权！");
        assertLacks(ownersNewBook, "[screen]");
        assertHas(play.run("use bea", "click 关闭"), "[screen] §6版权管理");

        // ben first gets exactly the fee of 3; once he has paid, using the same book opens
        // nothing.
        assertHas(play.run("give ben emerald 3", "use ben"), payTitle(3));
        assertHas(play.run("click 支付"), "[ben chat] §a授权成功！已向版权方支付 §e3 §a绿宝石。");
        assertLacks(play.run("use ben"), "[screen]");

        // 拥有别的版权，也不会为手中他人的书自动授权
        register("bud", "t:own", 0);
        play.run("book bud t:screens 1", "select bud 1", "use bud", "click 取消");
        // use just made bud the client's current player, so this packet is sent as bud for his own
        // key while he holds bea's book; the next use still shows bea's fee of 3.
        ModNetwork.INSTANCE.sendToServer(new C2SOpenGuiPacket("t:own_1"));
        assertHas(play.run("use bud", "click 取消"), payTitle(3));
    }

    @Test
    void registeringTakesTheCostFromStacksAndOffhand() {
        // The 55 emeralds are swapped into the offhand before the book comes, so the book takes
        // slot 0. 55 + 200 = 255 is one short of 256.
        List<String> tooFew = play.run("join cal", "give cal emerald 55", "swap cal", "book cal t:reg 1",
                "give cal emerald 200", "use cal", "click 注册");
        assertHas(tooFew, "[cal chat] §c你需要 §e256 §c绿宝石才能注册，你只有 §e255 §c个！");

        // One more emerald makes 256 across offhand and main stacks. Food and saturation are still
        // 20 and 5.0.
        List<String> done = play.run("give cal emerald 1", "use cal", "type 7", "click 注册", "inv cal");
        assertHas(done, "[cal chat] §a成功注册版权！授权费设为 §e7 §a绿宝石。", "[screen] closed",
                "0: minecraft:enchanted_book x1 tag={StoredEnchantments:[{id:\"t:reg\",lvl:1}],CopyrightClear:1b}",
                "food=20 saturation=5.0");
        // Counting the numbered inventory lines proves that no emerald stack is left in any listed
        // slot.
        assertEquals(1, done.stream().filter(l -> l.matches("\\d+: .*")).count(), "only the book is left: " + done);

        // use makes cid the client's current player, so the forged packet below is sent as cid for
        // a key bea... cal already owns.
        play.run("join cid", "book cid t:reg 1", "use cid", "click 取消");
        ModNetwork.INSTANCE.sendToServer(new C2SRegisterPacket("t:reg_1", 1));
        // A run with no lines only collects what the packet handler printed.
        assertHas(play.run(), "[cid chat] §c该附魔书已被其他玩家注册版权！");
    }

    @Test
    void ownerChangesTheFee() {
        register("dan", "t:fee", 5);
        assertHas(play.run("use dan", "screen"), "text: §f当前授权费：§e5 §f绿宝石");
        // A non-numeric entry leaves the fee at 5.
        assertHas(play.run("click 修改授权费", "type abc", "click 确认修改"), "[dan chat] §a授权费已修改为 §e5 §a绿宝石。");
        // A negative fee is stored as 0, and the owner's register packet with -4 does the same, so
        // the server applies the floor as well as the screen.
        assertHas(play.run("use dan", "click 修改授权费", "type -4", "click 确认修改"), "[dan chat] §a授权费已修改为 §e0 §a绿宝石。");
        ModNetwork.INSTANCE.sendToServer(new C2SRegisterPacket("t:fee_1", -4));
        assertHas(play.run(), "[dan chat] §a授权费已修改为 §e0 §a绿宝石。");
        // The edit box opens holding the current fee, 0. Cancel goes back to the management
        // screen, which shows the modify button.
        assertHas(play.run("use dan", "click 修改授权费", "screen", "click 取消", "screen"),
                "edit: 0", "button: §a✏ 修改授权费");
        // The screen belongs to the shared host, so it is closed before the next test.
        play.run("click 关闭");
    }

    @Test
    void payingMovesTheFeeToTheOwnerOrQueuesIt() {
        register("eve", "t:pay", 70);
        // t:cheap exists only so that a pay packet can name a registered key other than the one on
        // eli's book.
        register("eda", "t:cheap", 1);
        play.run("give eve emerald 60");
        String tooFew = "[eli chat] §c你没有足够的绿宝石！需要 §e70 §c绿宝石，你只有 §e69 §c个。";
        assertHas(play.run("join eli", "book eli t:pay 1", "give eli emerald 69", "use eli", "click 支付"), tooFew);
        // 收取登记的授权费，而非客户端发来的金额；只为手中同一附魔的书授权
        ModNetwork.INSTANCE.sendToServer(new C2SPayPacket("t:pay_1", 0));
        ModNetwork.INSTANCE.sendToServer(new C2SPayPacket("t:cheap_1", 1));
        assertHas(play.run(), tooFew, "[eli chat] §c你手中拿着的附魔书不匹配！");

        // With 70 the payment goes through. eve's 60 plus 70 is 130, shown as 64, 64 and 2 in
        // slots 1 to 3, and eli's stack of 5 is gone.
        List<String> paid = play.run("give eli emerald 1", "use eli", "click 支付", "inv eve", "inv eli");
        assertHas(paid, "[eli chat] §a授权成功！已向版权方支付 §e70 §a绿宝石。",
                "1: minecraft:emerald x64", "2: minecraft:emerald x64", "3: minecraft:emerald x2");
        assertLacks(paid, "minecraft:emerald x5");

        List<String> queued = play.run("quit eve", "book eli t:pay 1", "select eli 1", "give eli emerald 70",
                "use eli", "click 支付");
        assertHas(queued, "[eli chat] §e版权方不在线或背包已满，授权费将在其上线时自动给予！");
        // On rejoining eve gets the queued 70: slot 3 goes from 2 to 64 and the other 8 start slot
        // 4.
        assertHas(play.run("join eve", "inv eve"), "[eve chat] §a你收到了来自其他玩家的 §e70 §a绿宝石版权授权费！",
                "3: minecraft:emerald x64", "4: minecraft:emerald x8");
    }

    @Test
    void queuedFeeWaitsForRoomThenTheTickLoopPaysIt() {
        register("fay", "t:queue", 5);
        Inventory inv = play.host.player("fay").m_150109_();
        // Every slot, the registered book included, becomes dirt: 64 in each slot but slot 0,
        // which holds 1, so one placed block frees exactly one slot.
        for (int i = 0; i < inv.m_6643_(); i++) inv.m_6836_(i, new ItemStack(Items.DIRT, i == 0 ? 1 : 64));
        assertHas(play.run("join fin", "book fin t:queue 1", "give fin emerald 5", "use fin", "click 支付"),
                "[fin chat] §e版权方不在线或背包已满，授权费将在其上线时自动给予！");
        // While no slot is free, neither ticks nor a fresh login deliver the queued 5.
        assertLacks(play.run("tick 10000", "quit fay", "join fay"), "[fay chat]");

        // Placing the single dirt from the selected slot 0 empties it, and the tick loop then puts
        // the 5 emeralds there.
        List<String> paid = play.run("useon fay block", "tick 10000", "inv fay");
        assertHas(paid, "[fay chat] §a你收到了来自其他玩家的 §e5 §a绿宝石版权授权费！", "0: minecraft:emerald x5");
        // Further ticks print nothing, so the fee is delivered once.
        assertLacks(play.run("tick 10000"), "[fay chat]");
    }

    @Test
    void tooltipMarksUnlicensedBooks() {
        // With fee 0, players without emeralds can pay below.
        register("gus", "t:tip", 0);
        assertHas(play.run("tooltip gus"), "Enchanted Book");
        // An unpaid copy gets the red marker before the name; after gil pays the fee of 0, the
        // name is plain again.
        assertHas(play.run("join gil", "book gil t:tip 1", "tooltip gil"), "§c(未授权) Enchanted Book");
        assertHas(play.run("use gil", "click 支付", "tooltip gil"), "Enchanted Book");
    }

    @Test
    void anvilRuinsTheOutputOfAnUnlicensedBookOnly() {
        register("hal", "t:anvil", 0);
        // The sword is in slot 0 and the book is swapped from slot 1 into the offhand, because the
        // anvil action takes the main hand as left input and the offhand as right.
        List<String> ruined = play.run("join hop", "give hop diamond_sword", "book hop t:anvil 1", "select hop 1",
                "swap hop", "select hop 0", "anvil hop", "inv hop");
        // Damage 1560 leaves the diamond sword 1 of its 1561 durability.
        assertHas(ruined, "[hop actionbar] §c使用未授权附魔书附魔，物品耐久度被降低！", "0: minecraft:diamond_sword x1 damage=1560");

        // The new sword fills slot 1, which the swap left empty, and the book goes to slot 2.
        // After payment the book goes to the offhand and the sword in slot 1 comes out whole.
        List<String> spared = play.run("give hop diamond_sword", "book hop t:anvil 1", "select hop 2", "use hop",
                "click 支付", "swap hop", "select hop 1", "anvil hop", "inv hop");
        assertHas(spared, "1: minecraft:diamond_sword x1");
        assertLacks(spared, "actionbar");
    }

    @Test
    void licenceCapabilityIsCopiedToTheRespawnedPlayer() {
        play.run("join ivy");
        // The key is granted straight on the capability of the player from before death.
        play.host.player("ivy").getCapability(ModCapabilities.LICENSE).ifPresent(l -> l.grantLicense("t:cap_1"));
        play.run("die ivy");
        // The array lets the lambda report back whether the new player object kept the key.
        boolean[] kept = {false};
        play.host.player("ivy").getCapability(ModCapabilities.LICENSE).ifPresent(l -> kept[0] = l.hasLicense("t:cap_1"));
        assertTrue(kept[0]);
    }

    @Test
    void enchantmentKeyIsTheFirstEnchantmentOfABook() {
        ItemStack book = new ItemStack(Items.f_42690_);
        assertNull(EnchantmentKeyHelper.getKey(book));
        ListTag list = new ListTag();
        // Each entry is split at its last colon so that the namespace stays in the id:
        // minecraft:sharpness:3 becomes id minecraft:sharpness and level 3.
        for (String id : new String[] {"minecraft:sharpness:3", "minecraft:unbreaking:1"}) {
            CompoundTag enchantment = new CompoundTag();
            enchantment.putString("id", id.substring(0, id.lastIndexOf(':')));
            enchantment.m_128405_("lvl", Integer.parseInt(id.substring(id.lastIndexOf(':') + 1)));
            list.add(enchantment);
        }
        book.m_41784_().m_128365_("StoredEnchantments", list);
        // Only the first entry counts, joined to its level by an underscore.
        assertEquals("minecraft:sharpness_3", EnchantmentKeyHelper.getKey(book));

        // The same tag on a sword gives no key, and marking the sword cleared has no effect that
        // isCopyrightCleared reports.
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        sword.m_41784_().m_128365_("StoredEnchantments", list);
        assertNull(EnchantmentKeyHelper.getKey(sword));
        EnchantmentKeyHelper.setCopyrightCleared(sword);
        assertFalse(EnchantmentKeyHelper.isCopyrightCleared(sword));
    }
}
