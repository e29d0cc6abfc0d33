package com.valvivio.video.bean.guess;

/**
 * The beans put on each side of a PK so far: from is the inviting anchor, to the other.
 */
public class PkGuessPushEntity {

    private PkGuessScoreEntity from;
    private PkGuessScoreEntity to;

    public PkGuessScoreEntity getFrom() {
        return from;
    }

    public void setFrom(PkGuessScoreEntity from) {
        this.from = from;
    }

    public PkGuessScoreEntity getTo() {
        return to;
    }

    public void setTo(PkGuessScoreEntity to) {
        this.to = to;
    }
}
