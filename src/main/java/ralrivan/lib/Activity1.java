package ralrivan.lib;

import ralrivan.lib.app.FeatureActivity;

/**
 * The base of the app's dialog activities.
 */
public abstract class Activity1 extends FeatureActivity {
}
