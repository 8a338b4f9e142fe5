/*
 * Exposes three static int resource ids; the fields are not final, so code may reassign them.
 */
package androidx.fragment;

public final class R$id {
    public static int fragment_container_view_tag = 0x7f08033b;
    public static int special_effects_controller_view_tag = 0x7f080741;
    public static int visible_removing_fragment_view_tag = 0x7f08096b;
}
