/*
 * Holds one market row that HomePage parses from the DisplayMatches response: its name, open time,
 * close time and result, all kept as strings set by the constructor and read through getters.
 */
package com.syvoto.dmliveyogi.Home;

public class MatchesModel {
    String name, open, close, result;

    public MatchesModel(String name, String open, String close, String result) {
        this.name = name;
        this.open = open;
        this.close = close;
        this.result = result;
    }

    public String getName() {
        return name;
    }

    public String getOpen() {
        return open;
    }

    public String getClose() {
        return close;
    }

    public String getResult() {
        return result;
    }
}
