package scopes

import org.koin.core.scope.c_2
import options.DetailParams

/**
 * createAtStart - default for creating definitions at start
 * override - default for allowing definitions to override
 * created - whether this definition has been marked as created
 */
class ScopeDefinition(private val createAtStart: Boolean, private val override: Boolean) {
    val rootScope: c_2 = c_2.e.b()
    private val scopes: ArrayList<c_2> = ArrayList<c_2>();

    private var created: Boolean = false;

    fun isCreated(): Boolean {
        return created;
    }

    fun setCreated(created: Boolean) {
        this.created = created;
    }

    /**
     * Each flag is ORed with the constructor default, so a true default can't be switched off
     * here.
     */
    fun toOptions(override: Boolean, createdAtStart: Boolean): options.DetailParams {
        val override: Boolean = this.override || override;
        val isCreatedAtStart: Boolean = this.createAtStart || createdAtStart;
        return DetailParams(
            isCreatedAtStart,
            override
        );
    }


    /**
     * Returns the backing list itself, so changes made by callers affect this definition.
     */
    fun getScopeDetails(): ArrayList<c_2> {
        return scopes;
    }

}
