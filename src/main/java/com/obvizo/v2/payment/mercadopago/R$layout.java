/*
 * Integer resource id constants for this payment module's layouts.
 */
package com.obvizo.v2.payment.mercadopago;

public final class R$layout {
  public static int mercadopago_payment_authorization_layout = 2013396992;
  public static int mercadopago_payment_loading_callback_activity = 2013396993;
}
