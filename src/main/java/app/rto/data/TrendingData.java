package app.rto.data;

import com.dalvinor.vehicle_information.R;

/**
 * The trending registration numbers: parallel arrays of their names, numbers (string resources)
 * and images (drawable resources).
 */
public class TrendingData {
    public static int[] names = {R.string.trend_name_1, R.string.trend_name_2, R.string.trend_name_3,
            R.string.trend_name_4, R.string.trend_name_5};
    public static int[] numbers = {R.string.trend_number_1, R.string.trend_number_2, R.string.trend_number_3,
            R.string.trend_number_4, R.string.trend_number_5};
    public static int[] images = {R.drawable.trend_1, R.drawable.trend_2, R.drawable.trend_3,
            R.drawable.trend_4, R.drawable.trend_5};
}
