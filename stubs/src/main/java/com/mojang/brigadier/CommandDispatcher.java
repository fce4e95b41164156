// Stand-in for Brigadier's CommandDispatcher: walks the registered tree word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ArgumentBuilder<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        int cursor = 0;
        // Each argument gets exactly one space-separated word here; Brigadier argument types read
        // from a StringReader and can span several words.
        for (String word : input.split(" ")) {
            ArgumentBuilder<S> next = null;
            for (ArgumentBuilder<S> child : node.children) {
                if (!child.requirement.test(source)) continue;
                if (child.type == null ? child.name.equals(word) : next == null) next = child;
            }
            if (next == null) {
                if (node == root) throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, input.length());
                throw new CommandSyntaxException("Incorrect argument for command", input, cursor + word.length());
            }
            if (next.type != null) arguments.put(next.name, next.type.parse(word));
            node = next;
            cursor += word.length() + 1;
        }
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, input.length());
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
