/*
 * Pairs a fid and an authToken; toString prints both, including the token.
 */
package app.task

data class InstallationId(
    val fid: String?,
    val authToken: String?
) {

    override fun toString(): String {
        return "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
    }
}
