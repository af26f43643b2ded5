// Stands in for the APM SDK's monitor parameters (see AccountRouter): the SDK fills it; nothing here reads it.
package app.check;

public class DetailParams {
}
