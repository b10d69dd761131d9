package crc643f46942d9dd1fff9;

/** Stand-in for the Xamarin.Forms activity base class; the Forms host itself is not rebuilt. */
public class FormsAppCompatActivity extends android.app.Activity {
}
