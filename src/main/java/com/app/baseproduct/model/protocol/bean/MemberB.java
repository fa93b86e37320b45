/*
 * One member row with every value kept as a string: avatar, name, level code and its label, team
 * counts and award sums, and phone. No field is parsed, so code that compares or adds them must
 * convert first.
 */
package com.app.baseproduct.model.protocol.bean;

/**
 * A team member of /api/users/team_members. member_level is a string code "1".."4".
 */
public class MemberB {
    private String avatar_url;
    private String nickname;
    /**
     * Because the level is a string, compare it with equals("1") and not with ==, or parse it
     * before ordering levels.
     */
    private String member_level;
    /**
     * The level label is text to show as it is; it need not be derived from member_level.
     */
    private String member_level_text;
    /**
     * The member and customer counts are strings, so parse them before adding them up.
     */
    private String team_members_num;
    /**
     * Award sums are also strings; summing them needs parsing first, and the string form keeps the
     * answer's decimals.
     */
    private String team_award_amount;
    private String customer_num;
    private String spread_award_amount;
    /**
     * The phone number is kept as text.
     */
    private String mobile;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMember_level() {
        return member_level;
    }

    public void setMember_level(String member_level) {
        this.member_level = member_level;
    }

    public String getMember_level_text() {
        return member_level_text;
    }

    public void setMember_level_text(String member_level_text) {
        this.member_level_text = member_level_text;
    }

    public String getTeam_members_num() {
        return team_members_num;
    }

    public void setTeam_members_num(String team_members_num) {
        this.team_members_num = team_members_num;
    }

    public String getTeam_award_amount() {
        return team_award_amount;
    }

    public void setTeam_award_amount(String team_award_amount) {
        this.team_award_amount = team_award_amount;
    }

    public String getCustomer_num() {
        return customer_num;
    }

    public void setCustomer_num(String customer_num) {
        this.customer_num = customer_num;
    }

    public String getSpread_award_amount() {
        return spread_award_amount;
    }

    public void setSpread_award_amount(String spread_award_amount) {
        this.spread_award_amount = spread_award_amount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
