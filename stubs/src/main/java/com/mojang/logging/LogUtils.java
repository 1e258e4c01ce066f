// Stand-in for the host's com.mojang.logging (Minecraft 1.20.1); not the real code.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LogUtils
{
    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    private LogUtils() {}

    /** Logger named after the calling class. */
    public static Logger getLogger()
    {
        return LoggerFactory.getLogger(WALKER.getCallerClass());
    }
}
