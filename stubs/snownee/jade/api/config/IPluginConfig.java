// Stand-in for Jade's IPluginConfig: plug-in settings; none are read.
package snownee.jade.api.config;

public interface IPluginConfig {
}
