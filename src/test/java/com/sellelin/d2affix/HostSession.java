package com.sellelin.d2affix;

import net.minecraftforge.standin.Host;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Starts the host (mixins, mod loading, server) once, before any test class loads, as the game
 * would before any mod code runs.
 */
public class HostSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        Host.start();
    }
}
