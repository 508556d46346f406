/*
 * Static helpers for the ad code: a list add that skips duplicates by a test the caller supplies,
 * a connectivity check, and two visibility setters.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class Extensions {
    private Extensions() { }

    /**
     * Adds item unless an element of the list already matches.
     */
    public static <T> void addIfAbsent(@NotNull List<T> list, T item, @NotNull Function1<? super T, Boolean> matches) {
        // For example, the list [20] with item 8 and HourMatcher(8) becomes [20, 8]; with item 20
        // and HourMatcher(20) it stays unchanged. An empty list always receives the item.
        for (T element : list) {
            if (matches.invoke(element)) {
                return;
            }
        }
        list.add(item);
    }

    public static boolean isNetworkAvailable(@NotNull Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network returns null, which is read as offline.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void makeGone(@NotNull View view) {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        view.setVisibility(View.GONE);
    }

    public static void makeVisible(@NotNull View view) {
        view.setVisibility(View.VISIBLE);
    }
}
