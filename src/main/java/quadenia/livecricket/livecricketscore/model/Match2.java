/*
 * Data holder for one match listing with String and int fields. The no-argument constructor leaves
 * every String null and every int 0. The fifteen-argument constructor fills only the id, team,
 * description, timing, venue, result and series-name fields. All other fields keep those defaults,
 * including every int category and country field and team1Id and team2Id. Nothing is parsed or
 * checked, so a date or time keeps whatever text the caller supplied.
 */
package quadenia.livecricket.livecricketscore.model;

public class Match2 {
    public String alert;
    public int category1;
    public int category2;
    public int country1;
    public int country2;
    public int countryId1;
    public int countryId2;
    public String date;
    public String dateCode;
    public String dateWithTime;
    public String dateWithTimeLong;
    public String dayCode;
    public String dayOfMonth;
    public String ddt;
    public String ddtCode;
    public String description;
    public String displayDate;
    public String displayDateCode;
    public String dom;
    public String dt;
    public int firstCategory;
    public int firstCountry;
    public String isTest;
    public int matchCategory;
    public String matchId;
    public String matchType;
    public String matchTypeId;
    public String monthYear;
    public String nextDay;
    public String result;
    public int secondCategory;
    public int secondCountry;
    public int secondSeriesCategory;
    public int seriesCategory;
    public int seriesCategory1;
    public int seriesCategory2;
    public String seriesId;
    public String seriesName;
    public int seriesSubCategory;
    public String startDate;
    public String startTime;
    public String team1;
    public int team1CountryId;
    public String team1Id;
    public String team2;
    public int team2CountryId;
    public String team2Id;
    public String tournament;
    public String tr;
    public String venue;

    /**
     * Lets a filler create an empty instance and assign fields one by one; every field starts null
     * or 0.
     */
    public Match2() {
    }

    /**
     * Arguments are assigned by position, and since every parameter is a String, swapping two of
     * them, such as startTime and startDate, still compiles and quietly stores each in the other's
     * field.
     */
    public Match2(String matchId, String seriesId, String team1, String team2, String description, String startTime,
                  String startDate, String dt, String ddt, String ddtCode, String dayCode, String venue, String monthYear,
                  String result, String seriesName) {
        this.matchId = matchId;
        this.seriesId = seriesId;
        this.team1 = team1;
        this.team2 = team2;
        this.description = description;
        this.startTime = startTime;
        this.startDate = startDate;
        this.dt = dt;
        this.ddt = ddt;
        this.ddtCode = ddtCode;
        this.dayCode = dayCode;
        this.venue = venue;
        this.monthYear = monthYear;
        this.result = result;
        this.seriesName = seriesName;
    }
}
