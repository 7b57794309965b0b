package com.quarirex.android.models.myAccount;

import com.quarirex.android.models.ExpertDtlsResp;

/** The same JSON shape as {@link ExpertDtlsResp}. */
public class AttachMobileResp extends ExpertDtlsResp {
}
