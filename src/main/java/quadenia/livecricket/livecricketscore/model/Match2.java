package quadenia.livecricket.livecricketscore.model;

public class Match2 {
    public String dayCode;
    public String ddt;
    public String ddtCode;
    public String description;
    public String dt;
    public String matchId;
    public String monthYear;
    public String result;
    public String seriesId;
    public String seriesName;
    public String startDate;
    public String startTime;
    public String team1;
    public String team2;
    public String venue;

    public Match2() {
    }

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
