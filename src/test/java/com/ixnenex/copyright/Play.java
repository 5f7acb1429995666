/*
 * Wraps one Host whose printed lines all collect in one list. run plays action lines and returns
 * only the lines printed since the last call, so each step's output can be checked on its own.
 */
package com.ixnenex.copyright;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * 测试用：在一个游戏目录上启动宿主，执行动作行并返回打印的行
 */
public class Play {
    public final Host host;
    private final List<String> out = new ArrayList<>();
    /**
     * Size of out when run last returned. The copy keeps the result from changing as out grows.
     */
    private int seen;

    public Play(Path gameDir) {
        host = new Host(gameDir, out::add);
    }

    /** 执行动作行，返回上次返回之后打印的所有行（含测试直接发包打印的） */
    public List<String> run(String... lines) {
        for (String line : lines) host.run(line);
        List<String> printed = List.copyOf(out.subList(seen, out.size()));
        seen = out.size();
        return printed;
    }

    public static void assertHas(List<String> lines, String... expected) {
        // Needs whole lines that match exactly, while assertLacks rejects any line that merely
        // contains the text.
        for (String e : expected) assertTrue(lines.contains(e), () -> "missing \"" + e + "\" in " + lines);
    }

    public static void assertLacks(List<String> lines, String unexpected) {
        assertTrue(lines.stream().noneMatch(l -> l.contains(unexpected)), () -> "unexpected \"" + unexpected + "\" in " + lines);
    }
}
