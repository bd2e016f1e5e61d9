// Stand-in for the engine's calls into Java: the engine (native-lib) calls static callbacks of
// MainController and SoundPlayer (ads, music, sound effects) while a game runs. The launcher's
// "engine NAME ARGS" command makes one such call, as the engine would. Not part of the app.
package com.cybelio.gamemakerx.launcher;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.SoundPlayer;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class Engine {
    /** Calls the named static callback with the given numbers and returns what it returns. */
    public static Object call(String line) throws Exception {
        String[] words = line.trim().split(" +");
        for (Class<?> host : new Class<?>[] {MainController.class, SoundPlayer.class}) {
            for (Method method : host.getDeclaredMethods()) {
                if (method.getName().equals(words[0]) && Modifier.isStatic(method.getModifiers())
                        && method.getParameterCount() == words.length - 1) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] args = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        args[i] = types[i] == float.class ? (Object) Float.parseFloat(words[i + 1]) : (Object) Integer.parseInt(words[i + 1]);
                    }
                    method.setAccessible(true);
                    Object result = method.invoke(null, args);
                    Device.waitFor(0);
                    return result;
                }
            }
        }
        throw new IllegalArgumentException("no engine callback " + words[0] + " with " + (words.length - 1) + " arguments");
    }
}
