// Stand-in for the host's brigadier library (Minecraft 1.20.1); not the real code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Command tree plus a parser that walks it word by word. */
public class CommandDispatcher<S>
{
    private final CommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    private record Parsed<S>(CommandNode<S> node, Map<String, Object> args) {}

    public CommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command)
    {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Host side: parses the whole input and runs the command of the node it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException
    {
        Parsed<S> parsed = parse(root, new StringReader(input), source, Map.of());
        Command<S> command = parsed.node().getCommand();
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return command.run(new CommandContext<>(source, input, parsed.args(), command));
    }

    /**
     * From node, tries the literal child named by the next word, else every argument child, skipping
     * children the source may not use; backtracks on failure. Errors as brigadier's execute reports them.
     */
    private Parsed<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) throws CommandSyntaxException
    {
        if (!reader.canRead()) return new Parsed<>(node, args);
        int start = reader.getCursor();
        String rest = reader.getRemaining();
        String word = rest.indexOf(' ') < 0 ? rest : rest.substring(0, rest.indexOf(' '));
        CommandNode<S> literal = node.getChild(word);
        List<CommandNode<S>> candidates = literal instanceof LiteralCommandNode ? List.of(literal)
            : node.getChildren().stream().filter(c -> c instanceof ArgumentCommandNode).toList();
        CommandSyntaxException error = null;
        int errors = 0;
        for (CommandNode<S> child : candidates)
        {
            if (!child.canUse(source)) continue;
            Map<String, Object> next = new HashMap<>(args);
            try
            {
                if (child instanceof ArgumentCommandNode<S, ?> argument) next.put(child.getName(), argument.getType().parse(reader));
                else reader.setCursor(start + word.length());
                if (reader.canRead())
                {
                    if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                    reader.skip();
                }
                return parse(child, reader, source, next);
            }
            catch (CommandSyntaxException e)
            {
                error = e;
                errors++;
                reader.setCursor(start);
            }
        }
        if (errors == 1) throw error;
        throw new CommandSyntaxException(node == root ? "Unknown or incomplete command" : "Incorrect argument for command");
    }

    /** Host side: suggestions for the last (partial) word of input; empty if the words before it don't parse. */
    public List<String> getSuggestions(String input, S source)
    {
        int start = input.lastIndexOf(' ') + 1;
        List<String> out = new ArrayList<>();
        try
        {
            Parsed<S> parsed = parse(root, new StringReader(input.substring(0, Math.max(0, start - 1))), source, Map.of());
            CommandContext<S> context = new CommandContext<>(source, input, parsed.args(), null);
            for (CommandNode<S> child : parsed.node().getChildren())
            {
                if (!child.canUse(source)) continue;
                if (child instanceof ArgumentCommandNode<S, ?> argument)
                {
                    SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
                    out.addAll((argument.getCustomSuggestions() != null ? argument.getCustomSuggestions().getSuggestions(context, builder)
                        : argument.getType().listSuggestions(context, builder)).join().getList());
                }
                else if (child.getName().startsWith(input.substring(start))) out.add(child.getName());
            }
        }
        catch (CommandSyntaxException e)
        {
            // nothing to suggest
        }
        return out;
    }
}
