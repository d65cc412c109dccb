// Stands in for org.bukkit.command.Command: a command of the plug-in's plugin.yml.
package org.bukkit.command;

public class Command {
}
