/*
 * Exposes one permission name string as a constant, reached as Manifest.permission.C2D_MESSAGE.
 */
package jp.dalrerio.wonderrhythm.android;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="jp.animalscope.android.permission.C2D_MESSAGE";
  }
}
