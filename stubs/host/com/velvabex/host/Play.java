/*
 * The host stand-in's runner, started by stubs/play: plays the engine and the player. It boots the
 * app (Host), then reads commands from standard input, one a line:
 *   call <Class>.<method> [args...]  a public static method, as the engine's reflection bridge calls it
 *   ui                               the open dialogs' text views by id, the last toast and vibration
 *   click <id> / type <id> <text>    tap a view / type into a field of the open dialog
 *   click <id> <text>                tap the link in that view whose text contains <text>
 *   wait <ms>                        let that much time pass on the main looper
 *   leave / back                     the player leaves the game (Home) / comes back to it
 * The engine stand-in prints each JS string the app sends as "JS: <code>"; the app's own log lines
 * print as "LOG <tag>: <message>" and each activity it starts as "opened: <action> <data>".
 */
package com.velvabex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class Play {
    private static final String[] PACKAGES = {"com.velvabex.gametools", "com.velvabex.gametools.extra",
            "com.velvabex.gametools.iap", "com.velvabex.gametools.ad", "com.velvabex.gametools.login",
            "com.velvabex.gametools.uitls", "com.velvabex.gametools.storage", "com.velvabex.aiqu.aiquadapter",
            "com.sum.wsdk"};
    /**
     * Parameter types in the order they are tried, so that "5" is an int before it is a String.
     * A Set (comma-separated) comes last.
     */
    private static final List<Class<?>> TYPE_ORDER = Arrays.asList(boolean.class, int.class, long.class,
            float.class, double.class, String.class, Set.class);
    /**
     * A log line of the app's own tags (Logger's "_[K]_" ones, c3733's, the AiQu stand-in's), as
     * Robolectric writes it: "D/tag: message".
     */
    private static final Pattern APP_LOG = Pattern.compile("./((_\\[K]_|c3733:|wsdk:).*)", Pattern.DOTALL);
    private static ActivityController<?> main;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Play.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                Matcher log = APP_LOG.matcher(line);
                if (log.matches()) {
                    System.out.println("LOG " + log.group(1));
                }
            }
        };
        main = Host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                command(line.split("\\s+", 3));
                Host.settle();
                for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    System.out.println("opened: " + intent.getAction() + " " + intent.getDataString());
                }
            } catch (InvocationTargetException e) {
                System.out.println("error: " + e.getCause());
            } catch (Exception e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }

    private static void command(String[] words) throws Exception {
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "call":
                call(argument(words, 1), words.length > 2 ? rest.split("\\s+") : new String[0]);
                break;
            case "ui":
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing()) {
                        System.out.println("dialog:");
                        print(dialog.getWindow().getDecorView());
                    }
                }
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                System.out.println("vibration: " + shadowOf((Vibrator) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() + " ms");
                break;
            case "click":
                if (words.length > 2) {
                    link(find(words[1]), rest);
                } else {
                    find(argument(words, 1)).performClick();
                }
                break;
            case "type":
                ((TextView) find(argument(words, 1))).setText(rest);
                break;
            case "wait":
                Host.waitFor(Long.parseLong(argument(words, 1)));
                break;
            case "leave":
                main.pause().stop();
                break;
            case "back":
                main.restart().resume();
                break;
            default:
                throw new IllegalArgumentException("unknown command " + words[0]
                        + " (call, ui, click, type, wait, leave, back)");
        }
    }

    private static String argument(String[] words, int index) {
        if (words.length <= index) {
            throw new IllegalArgumentException(words[0] + " needs an argument");
        }
        return words[index];
    }

    private static void call(String target, String[] tokens) throws Exception {
        int dot = target.lastIndexOf('.');
        if (dot < 0) {
            throw new IllegalArgumentException("call takes <Class>.<method>");
        }
        Class<?> type = findClass(target.substring(0, dot));
        List<Method> methods = new ArrayList<>();
        for (Method method : type.getMethods()) {
            int count = method.getParameterCount();
            if (method.getName().equals(target.substring(dot + 1)) && Modifier.isStatic(method.getModifiers())
                    && (count == 0 ? tokens.length == 0 : tokens.length >= count)) {
                methods.add(method);
            }
        }
        // An overload taking as many arguments as given comes first; the others join the rest into
        // their last parameter.
        methods.sort(Comparator.comparing((Method method) -> method.getParameterCount() != tokens.length)
                .thenComparing(Play::rank));
        for (Method method : methods) {
            Object[] values = new Object[method.getParameterCount()];
            try {
                for (int i = 0; i < values.length; i++) {
                    String text = i == values.length - 1
                            ? String.join(" ", Arrays.copyOfRange(tokens, i, tokens.length)) : tokens[i];
                    values[i] = convert(text, method.getParameterTypes()[i]);
                }
            } catch (IllegalArgumentException e) {
                continue;
            }
            Object result = method.invoke(null, values);
            if (method.getReturnType() != void.class) {
                System.out.println("=> " + result);
            }
            return;
        }
        throw new IllegalArgumentException("no public static " + target + " takes " + tokens.length + " argument(s)");
    }

    private static String rank(Method method) {
        StringBuilder rank = new StringBuilder();
        for (Class<?> parameter : method.getParameterTypes()) {
            rank.append((char) ('a' + TYPE_ORDER.indexOf(parameter)));
        }
        return rank.toString();
    }

    private static Object convert(String text, Class<?> type) {
        if (type == String.class) {
            return text;
        } else if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == long.class) {
            return Long.parseLong(text);
        } else if (type == float.class) {
            return Float.parseFloat(text);
        } else if (type == double.class) {
            return Double.parseDouble(text);
        } else if (type == boolean.class && (text.equals("true") || text.equals("false"))) {
            return Boolean.parseBoolean(text);
        } else if (type == Set.class) {
            return new HashSet<>(Arrays.asList(text.split(",")));
        }
        throw new IllegalArgumentException("can't pass " + text + " as " + type.getSimpleName());
    }

    private static Class<?> findClass(String name) throws ClassNotFoundException {
        if (name.contains(".")) {
            return Class.forName(name);
        }
        for (String pkg : PACKAGES) {
            try {
                return Class.forName(pkg + "." + name);
            } catch (ClassNotFoundException ignored) {
                // try the next package
            }
        }
        throw new ClassNotFoundException("no class " + name);
    }

    private static void print(View view) {
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.printf("  %s \"%s\" %s%n", idName(view), ((TextView) view).getText(),
                    view.isShown() ? "shown" : "hidden");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return String.valueOf(view.getId());
        }
    }

    /**
     * Taps the link span of that text view whose text contains the given text.
     */
    private static void link(View view, String text) {
        Spanned spanned = (Spanned) ((TextView) view).getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().contains(text)) {
                span.onClick(view);
                return;
            }
        }
        throw new IllegalArgumentException("no link " + text + " in " + idName(view));
    }

    /**
     * The view with that id name in the topmost open dialog.
     */
    private static View find(String idName) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                View view = find(dialogs.get(i).getWindow().getDecorView(), idName);
                if (view == null) {
                    throw new IllegalArgumentException("no view " + idName + " in the open dialog");
                }
                return view;
            }
        }
        throw new IllegalArgumentException("no dialog is open");
    }

    /**
     * Children first, so the dialog's own "content" comes before the framework's of that name.
     */
    private static View find(View view, String idName) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.getId() != View.NO_ID && idName(view).equals(idName) ? view : null;
    }
}
