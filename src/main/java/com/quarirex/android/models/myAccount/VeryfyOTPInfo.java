/*
 * Empty type with no fields or methods; instances carry no data.
 */
package com.quarirex.android.models.myAccount;

public class VeryfyOTPInfo{}
