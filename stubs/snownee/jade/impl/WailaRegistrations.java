// Stand-in for Jade's registrations: keeps providers by entity class; a look at
// an entity runs the server data providers into a fresh tag, then the components on it.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;

public class WailaRegistrations implements IWailaCommonRegistration, IWailaClientRegistration {

    public static final WailaRegistrations INSTANCE = new WailaRegistrations();

    private final List<Map.Entry<Class<?>, IServerDataProvider<EntityAccessor>>> dataProviders = new ArrayList<>();
    private final List<Map.Entry<Class<?>, IEntityComponentProvider>> components = new ArrayList<>();

    @Override
    public void registerEntityDataProvider(IServerDataProvider<EntityAccessor> provider, Class<? extends Entity> type) {
        dataProviders.add(Map.entry(type, provider));
    }

    @Override
    public void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> type) {
        components.add(Map.entry(type, provider));
    }

    /** The tooltip's lines for the entity looked at. */
    public List<String> lookAt(Entity entity) {
        // Server data is written locally and afresh for each look; Jade fetches it from the server
        // over the network.
        EntityAccessor accessor = new EntityAccessor(entity, new CompoundTag());
        for (Map.Entry<Class<?>, IServerDataProvider<EntityAccessor>> entry : dataProviders) {
            if (entry.getKey().isInstance(entity)) entry.getValue().appendServerData(accessor.getServerData(), accessor);
        }
        List<String> lines = new ArrayList<>();
        for (Map.Entry<Class<?>, IEntityComponentProvider> entry : components) {
            // Components get a null config here, where Jade passes its plugin config.
            if (entry.getKey().isInstance(entity)) entry.getValue().appendTooltip(line -> lines.add(line.getString()), accessor, null);
        }
        return lines;
    }
}
