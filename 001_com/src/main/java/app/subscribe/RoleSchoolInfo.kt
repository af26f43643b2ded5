/*
 * Holds a role's school, race, PK level name and user level from a JSON result; each update
 * overwrites every field, with missing keys falling back to the opt* defaults (0 for the level).
 */
package app.subscribe

import org.json.JSONObject

class RoleSchoolInfo {
    private var school: String? = null
    private var schoolName: String? = null
    private var raceName: String? = null
    private var pkLevelName: String? = null
    private var userLevel: Int = 0
    /**
     * Reads keys that differ from the field names ("race_name", "user_level" and so on), so any
     * rename must change both sides.
     */
    fun update(result: JSONObject) {
        school = result.optString("school")
        raceName = result.optString("race_name")
        schoolName = result.optString("school_name")
        pkLevelName = result.optString("pk_level_name")
        userLevel = result.optInt("user_level")
    }
    fun getSchool(): String? {
        return school
    }
    fun getRaceName(): String? {
        return raceName
    }
    fun getSchoolName(): String? {
        return schoolName
    }
    fun getPkLevelName(): String? {
        return pkLevelName
    }
    fun getUserLevel(): Int {
        return userLevel
    }
}
