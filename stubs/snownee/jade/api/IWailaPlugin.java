// Stand-in for Jade's IWailaPlugin: a plug-in's two registration steps.
package snownee.jade.api;

public interface IWailaPlugin {
    void register(IWailaCommonRegistration registration);

    void registerClient(IWailaClientRegistration registration);
}
