package com.ixnenex.copyright;

import static com.ixnenex.copyright.Play.assertHas;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 存档：拥有者、授权费与两个支付队列写入 world/data 并读回；队列中的费用在拥有者上线时支付。
 */
class SavedDataTest {

    @Test
    void savedDataIsWrittenAndReadBack(@TempDir Path dir) throws IOException {
        Play play = new Play(dir);
        // mo's 768 emeralds cover the costs of 256 and 512. mo quits, so ned's payments of 6 and
        // 1, exactly the 7 given, are queued.
        play.run("join mo", "book mo t:save 2", "give mo emerald 768", "use mo", "type 6", "click 注册",
                "craft mo torch", "select mo 1", "use mo", "type 1", "click 注册", "quit mo",
                "join ned", "book ned t:save 2", "give ned emerald 7", "use ned", "click 支付",
                "craft ned torch", "select ned 2", "use ned", "click 支付", "save");

        CompoundTag tag;
        try (DataInputStream in = new DataInputStream(Files.newInputStream(dir.resolve("world/data/copyright_data.dat")))) {
            tag = NbtIo.read(in);
        }
        ModSavedData loaded = new ModSavedData(tag);
        assertNotNull(loaded.getOwner("t:save_2"));
        assertEquals(loaded.getOwner("t:save_2"), loaded.getPatentOwner("minecraft:torch"));
        assertEquals(6, loaded.getFee("t:save_2"));
        assertEquals(1, loaded.getPatentFee("minecraft:torch"));
        // 10 is the NBT compound type id; each queue holds its single entry at index 0.
        assertEquals(6, tag.m_128437_("paymentQueue", 10).m_128728_(0).m_128451_("amount"));
        assertEquals(1, tag.m_128437_("patentPaymentQueue", 10).m_128728_(0).m_128451_("amount"));
        // Saving the loaded data into an empty tag must rebuild the file's tag exactly, so a round
        // trip loses or adds nothing.
        assertEquals(tag, loaded.m_7176_(new CompoundTag()));

        assertHas(play.run("join mo"), "[mo chat] §a你收到了来自其他玩家的 §e6 §a绿宝石版权授权费！",
                "[mo chat] §a你收到了来自其他玩家的 §e1 §a绿宝石专利授权费！");
    }
}
