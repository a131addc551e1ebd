/*
 * Zero-argument function that returns UserUtils.getOpenId(); its single shared instance feeds a
 * lazy value, so the lookup runs only at first use.
 */
package com.syvofen.xkayue.activity.task;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.syvofen.xkayue.utils.UserUtils;

final class OpenIdSupplier extends Lambda<String> implements Function0<String> {
   public static final OpenIdSupplier INSTANCE = new OpenIdSupplier();

   @Override
   public final String invoke() {
      return UserUtils.getOpenId();
   }

   OpenIdSupplier() {
      super(0);
   }
}
