// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraftforge.standin;

import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.bytebuddy.agent.ByteBuddyAgent;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Applies mixin configs in a plain JVM, the way FML's launcher does: boot Mixin with the stand-in
 * service, then transform every class loaded afterwards through a Java agent. Targets must not be
 * loaded before boot: Mixin then reports "loaded too early" and the config fails.
 */
public final class MixinHost {
    // Packages with no mixin targets; skipping them keeps class loading fast and avoids re-entrance.
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/asm/", "net/bytebuddy/", "net/minecraftforge/standin/", "org/junit/", "org/slf4j/",
            "com/google/", "org/apache/maven/"};
    private static final Set<String> configs = new HashSet<>();
    private static boolean booted;

    private MixinHost() {}

    public static synchronized void boot(List<String> mixinConfigs) {
        if (!booted) {
            if (System.getProperty("mixin.service") == null) {
                System.setProperty("mixin.service", StandInMixinService.class.getName());
            }
            MixinBootstrap.init();
        }
        for (String config : mixinConfigs) {
            if (configs.add(config)) Mixins.addConfiguration(config);
        }
        if (booted) return;
        booted = true;
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        service.enterDefaultPhase();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
        IMixinTransformer transformer = service.createTransformer();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                                    byte[] bytes) {
                if (loader == null || name == null || redefined != null || skipped(name)) return null;
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // The JVM drops exceptions thrown here silently; report them.
                    System.err.println("[MixinHost] failed to transform " + name);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    private static boolean skipped(String name) {
        for (String prefix : SKIP) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }
}
