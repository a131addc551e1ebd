package com.syvofen.xkayue.activity.task;

import b.c.a.a_2;
import b.c.b.k;

import com.syvofen.xkayue.utils.UserUtils;

final class OpenIdSupplier extends k implements a_2<String> {
   public static final OpenIdSupplier INSTANCE = new OpenIdSupplier();

   @Override
   public final String invoke() {
      return UserUtils.getOpenId();
   }

   OpenIdSupplier() {
      super(0);
   }
}
