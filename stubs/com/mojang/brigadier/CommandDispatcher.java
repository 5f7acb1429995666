// Stand-in for Brigadier: the command tree and running a typed command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** 按空格逐级匹配字面节点，执行最后一个节点的命令；无此命令时抛出 IllegalArgumentException。 */
    public int execute(String input, S source) {
        LiteralArgumentBuilder<S> node = root;
        // Only literal words are matched; Brigadier also parses argument nodes and reports
        // failures as CommandSyntaxException.
        for (String word : input.trim().split(" +")) {
            node = node.getChild(word);
            if (node == null) throw new IllegalArgumentException("Unknown command: " + input);
        }
        if (node.getCommand() == null) throw new IllegalArgumentException("Incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source));
    }
}
