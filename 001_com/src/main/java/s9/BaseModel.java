package s9;

/** Base of the pay server's answer models. */
public class BaseModel {
}
