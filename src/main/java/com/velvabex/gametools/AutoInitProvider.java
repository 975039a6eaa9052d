/*
 * Registers a content provider whose only job is to start the game tools core when the provider is
 * created; it serves no data.
 */
package com.velvabex.gametools;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.Objects;

/**
 * 自动初始化
 * 依赖于 ContentProvider 实现
 * 优先级高于 Application.onCreate
 */

public class AutoInitProvider extends ContentProvider {

    @Override
    public int update(
            Uri uri,
            ContentValues values,
            String selection,
            String[] selectionArgs
    ) {
        // Every data operation is a no-op: updates and deletes report zero rows, and getType,
        // insert and query return null.
        return 0;
    }

    @Override
    public int delete(
            Uri uri,
            String selection,
            String[] selectionArgs
    ) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // requireNonNull throws if no context is attached yet, stopping init instead of passing
        // null into autoInit.
        GTCore.getInstance().autoInit(Objects.requireNonNull(getContext()));
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(
            Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder
    ) {
        return null;
    }
}
