/*
 * Builds a separate Play for each scenario, each on its own temporary game directory, with a
 * config file written there first when one is given, to check what the mod writes and reads at
 * start. Each Host reloads the config from its directory, while the mod classes load once per JVM.
 */
package com.ixnenex.copyright;

import static com.ixnenex.copyright.Play.assertHas;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 加载模组与配置文件：默认值写出，改动生效，越界取默认，开关停用注册与支付。
 */
class LoadAndConfigTest {

    static Play start(Path gameDir, String toml) throws IOException {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/copyright-common.toml"), toml);
        return new Play(gameDir);
    }

    @Test
    void modLoadsAndWritesItsConfigWithDefaults(@TempDir Path dir) throws IOException {
        Play play = new Play(dir);
        String toml = Files.readString(dir.resolve("config/copyright-common.toml"));
        for (String line : new String[] {"# 注册附魔书版权需要消耗的绿宝石数量", "registerCost = 256", "enableMod = true",
                "patentRegisterCost = 512", "blacklistedItems = [\"minecraft:enchanted_book\"]"}) {
            assertTrue(toml.contains(line), toml);
        }
        assertHas(play.run("cmd console /copyright help"), "[console] === Copyright & Patent Mod Help ===");
    }

    @Test
    void configValuesTakeEffectOnStart(@TempDir Path cheap, @TempDir Path bad) throws IOException {
        Play play = start(cheap, "registerCost = 10\npatentRegisterCost = 10\n");
        assertHas(play.run("join kay", "book kay t:cfg 1", "give kay emerald 10", "use kay", "type 4", "click 注册"),
                "[kay chat] §a成功注册版权！授权费设为 §e4 §a绿宝石。");
        // The bread crafted into slot 1 opens the patent screen. No fee is typed, so it is 0. save
        // writes this world so that the last Play can read it back.
        assertHas(play.run("craft kay bread", "give kay emerald 10", "select kay 1", "use kay", "click 注册", "save"),
                "[kay chat] §a成功注册专利！授权费设为 §e0 §a绿宝石。");

        // 另一个世界看不到 kay 的注册
        play = start(bad, "registerCost = -1\n");
        // registerCost = -1 is out of range, so the default of 256 applies, and 10 emeralds fall
        // short.
        assertHas(play.run("join lee", "book lee t:cfg 1", "give lee emerald 10", "use lee", "click 注册"),
                "[lee chat] §c你需要 §e256 §c绿宝石才能注册，你只有 §e10 §c个！");

        // 停用后重启 kay 的世界：注册从存档读回，支付与注册都被拒绝
        play = start(cheap, "enableMod = false\npatentEnableMod = false\n");
        // This reopens the cheap directory. lee holds kay's registered book in slot 0, an
        // unregistered t:cfg3 book in slot 1, kay's patented bread in slot 2 and an unpatented
        // torch in slot 3, so both pay and register are tried on both systems.
        play.run("join lee", "book lee t:cfg 1", "book lee t:cfg3 1", "craft lee bread", "craft lee torch",
                "give lee emerald 600");
        assertHas(play.run("use lee", "click 支付"), "[lee chat] §c版权模组已禁用！");
        assertHas(play.run("select lee 1", "use lee", "click 注册"), "[lee chat] §c版权模组已禁用！");
        assertHas(play.run("select lee 2", "use lee", "click 支付"), "[lee chat] §c专利模组已禁用！");
        assertHas(play.run("select lee 3", "use lee", "click 注册"), "[lee chat] §c专利模组已禁用！");
    }
}
