package com.almetix.iapprevision_iwebrevision;

import java.util.List;

/**
 * Receives the areas loaded by iAppRevisionSVGCommon.loadRevision and its progress messages.
 */
public interface DocDataListener {
    void onFieldsLoaded(List<FieldEntity> fields);

    void onProgress(String message);
}
