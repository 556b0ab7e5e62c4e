// A stand-in for recyclerview-animators' FadeInAnimator: the only version served for the support
// library (1.1.0) is built on the old item-animator API that support RecyclerView 28 no longer has,
// and throws AbstractMethodError on the first removal. The support library's DefaultItemAnimator
// already fades rows in on add and out on remove.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

/** Fades rows in on add and out on remove. */
public class FadeInAnimator extends DefaultItemAnimator {
}
