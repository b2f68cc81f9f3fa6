/*
 * Lets the xUtils database store DownloadState as an INTEGER column, writing value() and
 * rebuilding the enum with DownloadState.valueOf(int) on read.
 */
package com.lib.utils.myutils.mdownload;

import android.database.Cursor;

import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.sqlite.ColumnDbType;

/**
 * 下载任务的状态 枚举值转换器
 */
public class DownloadStateConverter implements ColumnConverter<DownloadState> {

    @Override
    public DownloadState getFieldValue(Cursor cursor, int index) {
        // Reads the column as an int, so it must hold numbers written by fieldValue2DbValue.
        return DownloadState.valueOf(cursor.getInt(index));
    }

    @Override
    public Object fieldValue2DbValue(DownloadState fieldValue) {
        return fieldValue.value();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
