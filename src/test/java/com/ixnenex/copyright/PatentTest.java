/*
 * Runs item patents through one shared world. Each test builds on the inventories, registrations
 * and fees that earlier ones left, so @Order fixes the sequence, and no test passes alone. In the
 * host only bread, torch and diamond sword have recipes. Some steps send C2S packets directly to
 * reach server checks, and their printed lines are collected by the next run.
 */
package com.ixnenex.copyright;

import static com.ixnenex.copyright.Play.assertHas;
import static com.ixnenex.copyright.Play.assertLacks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnenex.copyright.network.C2SOpenPatentGuiPacket;
import com.ixnenex.copyright.network.C2SPayPatentPacket;
import com.ixnenex.copyright.network.C2SRegisterPatentPacket;
import com.ixnenex.copyright.network.ModNetwork;

import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * 物品专利，按顺序：界面、注册面包、改价、合成标记、支付、食用、销毁。面包的专利方是 pia，钻石剑的是 pat。
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PatentTest {
    @TempDir
    static Path dir;
    static Play play;

    @BeforeAll
    static void start() {
        play = new Play(dir);
        // All three players join once, here, and stay online through every test.
        play.run("join pia", "join ray", "join pat");
    }

    static final String DESTROYED = "[ray actionbar] §c该物品未获得专利授权，已被销毁！";

    @Test
    @Order(1)
    void rightClickOpensPatentScreensForCraftableItemsOnly() {
        // Crafting puts bread in pia's slot 0. Its registration screen opens with 0 as the fee.
        assertHas(play.run("craft pia bread", "use pia", "screen", "click 取消"), "[screen] §6专利注册", "edit: 0");
        // Dirt in slot 1 and the emerald in slot 2 have no recipe in the host, so using them opens
        // nothing.
        assertLacks(play.run("give pia dirt", "select pia 1", "use pia", "give pia emerald", "select pia 2", "use pia"),
                "[screen]");
    }

    @Test
    @Order(2)
    void registeringAPatent() {
        // pia still has only the single emerald from the previous test.
        List<String> tooFew = play.run("select pia 0", "use pia", "click 注册");
        assertHas(tooFew, "[pia chat] §c你需要 §e512 §c绿宝石才能注册专利，你只有 §e1 §c个！");

        // 1 + 600 gives 601, and 601 − 512 leaves 89 = 1 + 64 + 24, which the exact list pins to
        // slots 10 to 12.
        List<String> done = play.run("give pia emerald 600", "use pia", "type 2", "click 注册", "inv pia");
        assertHas(done, "[pia chat] §a成功注册专利！授权费设为 §e2 §a绿宝石。", "0: minecraft:bread x1 tag={PatentClear:1b}");
        assertEquals(List.of("10: minecraft:emerald x1", "11: minecraft:emerald x64", "12: minecraft:emerald x24"),
                done.stream().filter(l -> l.contains("emerald x")).toList());

        // Using the bread makes ray the client's current player, so ray sends the forged packet
        // below.
        play.run("craft ray bread", "use ray", "click 取消");
        ModNetwork.INSTANCE.sendToServer(new C2SRegisterPatentPacket("minecraft:bread", 0));
        assertHas(play.run(), "[ray chat] §c该物品的专利已被其他玩家注册！");
    }

    @Test
    @Order(3)
    void ownerChangesThePatentFee() {
        // A non-numeric fee keeps 2. The title shows this is pia's management screen.
        assertHas(play.run("use pia", "click 修改授权费", "type x", "click 确认修改"), "[screen] §6专利管理",
                "[pia chat] §a授权费已修改为 §e2 §a绿宝石。");
        // Negative fees become 0, from the screen and from a packet alike. The last change sets
        // the 70 that the pay tests need.
        assertHas(play.run("use pia", "click 修改授权费", "type -1", "click 确认修改"), "[pia chat] §a授权费已修改为 §e0 §a绿宝石。");
        ModNetwork.INSTANCE.sendToServer(new C2SRegisterPatentPacket("minecraft:bread", -1));
        assertHas(play.run(), "[pia chat] §a授权费已修改为 §e0 §a绿宝石。");
        assertHas(play.run("use pia", "click 修改授权费", "type 70", "click 确认修改"), "[pia chat] §a授权费已修改为 §e70 §a绿宝石。");
    }

    @Test
    @Order(4)
    void craftingAPatentedItemMarksItUnlicensed() {
        // Bread that ray crafted after pia's patent carries PatentUnauthorized, and its tooltip
        // adds the marker after the name.
        assertHas(play.run("tooltip ray", "inv ray"), "Bread§c(未授权)", "0: minecraft:bread x1 tag={PatentUnauthorized:1b}");
        // A torch has no patent, so it gets no tag and a plain tooltip. The recipe makes 4.
        assertHas(play.run("craft ray torch", "select ray 1", "tooltip ray", "inv ray"), "Torch", "1: minecraft:torch x4");
    }

    @Test
    @Order(5)
    void payingAPatentFeeClearsTheHeldItemOnly() {
        // The pay screen opens for the bread in slot 0, and ray selects the torch before clicking
        // pay.
        play.run("give ray emerald 70", "select ray 0", "use ray", "select ray 1");
        assertHas(play.run("click 支付"), "[ray chat] §c你手中拿着的物品不匹配！");

        // A second bread lands in slot 4. Only the held stack in slot 0 is cleared. The emerald
        // lines, 64 + 6, add up to the 70 fee.
        List<String> paid = play.run("craft ray bread", "select ray 0", "use ray", "click 支付", "inv ray", "inv pia");
        assertHas(paid, "[screen] §6支付专利授权费 - 需支付 §e70 §6绿宝石", "[ray chat] §a授权成功！已向专利方支付 §e70 §a绿宝石。",
                "0: minecraft:bread x1 tag={PatentClear:1b}", "4: minecraft:bread x1 tag={PatentUnauthorized:1b}",
                "2: minecraft:emerald x64", "3: minecraft:emerald x6");

        // 收取登记的授权费，而非客户端发来的金额
        play.run("select ray 4");
        // The packet claims -70, but the registered 70 is charged, and ray has no emeralds left,
        // so slot 4 keeps its tag.
        ModNetwork.INSTANCE.sendToServer(new C2SPayPatentPacket("minecraft:bread", -70));
        assertHas(play.run("inv ray", "select ray 0"), "[ray chat] §c你没有足够的绿宝石！需要 §e70 §c绿宝石，你只有 §e0 §c个。",
                "4: minecraft:bread x1 tag={PatentUnauthorized:1b}");
    }

    @Test
    @Order(6)
    void unlicensedFoodGivesNoFood() {
        // Licensed bread at full food: food stays 20 and saturation rises by 6, from 5.0 to 11.0.
        assertHas(play.run("eat ray", "inv ray"), "food=20 saturation=11.0");
        // The unlicensed bread is eaten but its 5 food is taken back: food falls to 15, and
        // saturation ends at 11.0, not 17.0.
        assertHas(play.run("select ray 4", "eat ray", "inv ray"), "food=15 saturation=11.0");
        // As owner, pia gets unmarked bread, so eating it gives the normal 5.0 to 11.0.
        assertHas(play.run("craft pia bread", "select pia 4", "eat pia", "inv pia"), "food=20 saturation=11.0");
        // 查看授权状态不给无标签的物品加上空标签
        assertHas(play.run("give ray bread", "select ray 0", "use ray", "click 取消", "inv ray", "eat ray"), "0: minecraft:bread x1");
    }

    @Test
    @Order(7)
    void unlicensedItemsAreDestroyedWhenUsed() {
        // The 512 emeralds fill slots 0 to 7, so the sword lands in slot 8 and is registered with
        // fee 0.
        play.run("give pat emerald 512", "craft pat diamond_sword", "select pat 8", "use pat", "click 注册");
        // The owner's sword survives plain use, use on a block and use on an entity.
        assertHas(play.run("select pat 8", "use pat", "useon pat block", "useon pat entity", "inv pat"),
                "8: minecraft:diamond_sword x1 tag={PatentClear:1b}");
        // 拥有别的专利，也不会为手中他人的专利物品自动授权
        play.run("craft pat bread", "select pat 0", "use pat", "click 取消");
        // pat is the current client after the cancelled screen, so this asks for the GUI of his
        // own sword patent; the bread in slot 0 must stay unlicensed.
        ModNetwork.INSTANCE.sendToServer(new C2SOpenPatentGuiPacket("minecraft:diamond_sword"));
        assertHas(play.run("inv pat"), "0: minecraft:bread x1 tag={PatentUnauthorized:1b}");

        // The eating test emptied ray's slot 0, so each crafted sword lands in the selected slot.
        play.run("craft ray diamond_sword", "select ray 0");
        assertHas(play.run("use ray", "inv ray"), DESTROYED);
        for (String use : new String[] {"useon ray block", "useon ray entity"}) {
            List<String> lines = play.run("craft ray diamond_sword", use, "inv ray");
            assertHas(lines, DESTROYED);
            assertLacks(lines, "diamond_sword");
        }
        play.run("craft ray diamond_sword");
        // A sword is not a block, so the host's block use never posts a place event. The event is
        // posted here directly, and post returns true when the mod cancels it.
        assertTrue(MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(play.host.player("ray"))));
        assertHas(play.run("inv ray"), "[ray actionbar] §c该方块未获得专利授权，已被销毁！");
    }
}
