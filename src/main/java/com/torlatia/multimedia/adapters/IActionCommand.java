/*
 * Callback that runs an action on a non-null item.
 */
package com.torlatia.multimedia.adapters;

import androidx.annotation.NonNull;

public interface IActionCommand<T> {
    void onExecute(@NonNull T itemToExecute);
}
