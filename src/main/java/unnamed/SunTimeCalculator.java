/*
 * Estimates sunrise and sunset in epoch milliseconds for a time and a location, using approximate
 * solar-position formulas counted in days from a fixed reference instant. Results go into mutable
 * fields of a lazily created shared instance, so callers should read them right after
 * computeSunTimes.
 */
package unnamed;

public class SunTimeCalculator
{

    public static SunTimeCalculator instance;
    public long sunriseTime;
    public long sunsetTime;
    public int polarState;

    public SunTimeCalculator()
    {
    }

    public static SunTimeCalculator getInstance()
    {
        if (instance == null)
        {
            instance = new SunTimeCalculator();
        }
        return instance;
    }

    public void computeSunTimes(long time, double latitude, double longitude)
    {
        // Days since 2000-01-01 12:00 UTC
        float daysSince2000 = (time - 946728000000L) / 8.64E07F;
        // Mean anomaly grows linearly with the day count. At time 946728000000 the day count is 0,
        // so it equals 6.24006.
        float meanAnomaly = 0.01720197F * daysSince2000 + 6.24006F;
        double anomaly = meanAnomaly;
        // Adds the equation-of-centre sine terms to the anomaly to get the sun's ecliptic
        // longitude, which the declination below uses.
        double solarLongitude = Math.sin(anomaly) * 0.03341960161924362 + anomaly + Math.sin(2.0F * meanAnomaly) * 0.00034906598739326
                + Math.sin(meanAnomaly * 3.0F) * 5.236000106378924e-06 + 1.796593063 + 3.141592653589793;
        double arcLongitude = -longitude / 360.0;
        // Rounds to the nearest whole day at this longitude, then corrects for orbital and
        // obliquity effects, giving solar noon as a fractional day count.
        double solarTransit = Math.round(daysSince2000 - 0.0009F - arcLongitude) + 0.0009F + arcLongitude
                + Math.sin(anomaly) * 0.0053 + Math.sin(2.0 * solarLongitude) * -0.0069;
        double declination = Math.asin(Math.sin(solarLongitude) * Math.sin(0.4092797040939331));
        double latRad = 0.01745329238474369 * latitude;
        // A result outside [-1, 1] has no acos, meaning the sun never crosses the target altitude
        // that day.
        double cosHourAngle = (Math.sin(-0.10471975803375244) - Math.sin(latRad) * Math.sin(declination))
                / (Math.cos(latRad) * Math.cos(declination));
        // At 1 or more the sun stays below the altitude all day, so polarState becomes 1 and both
        // times become -1.
        if (cosHourAngle >= 1.0)
        {
            polarState = 1;
        } else
        {
            if (!(cosHourAngle <= -1.0))
            {
                // Divides the hour angle by 2π to turn it into a fraction of a day, matching the
                // day-based transit value.
                double hourAngle = (float)(Math.acos(cosHourAngle) / 6.283185307179586);
                // Multiplies back by 8.64E7 ms per day and adds the reference instant to get epoch
                // milliseconds.
                sunriseTime = Math.round((solarTransit - hourAngle) * 8.64E07) + 946728000000L;
                sunsetTime = Math.round((solarTransit + hourAngle) * 8.64E07) + 946728000000L;
                // State is 0 only when time falls between sunriseTime and sunsetTime as computed
                // here; otherwise 1.
                if (sunriseTime < time && sunsetTime > time)
                {
                    polarState = 0;
                } else
                {
                    polarState = 1;
                }
                return;
            }
            // At -1 or less the sun stays above the altitude all day, so the state is 0 and the
            // times fall through to -1 below.
            polarState = 0;
        }
        sunriseTime = -1L;
        sunsetTime = -1L;
    }
}
