package com.quarirex.android.models.programs.proPreview;

import com.quarirex.android.models.YogaDifficulty;

/** The same JSON shape as {@link YogaDifficulty}. */
public class ProPreviewTag extends YogaDifficulty {
}
