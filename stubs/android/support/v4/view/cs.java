// Stand-in for the support library's ViewPager.OnPageChangeListener, under the obfuscated name the
// app calls: a(int) is onPageSelected, the only method the app implements.
package android.support.v4.view;

public interface cs {
	void a(int position);
}
