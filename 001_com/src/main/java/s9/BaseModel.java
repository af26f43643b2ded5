package s9;

/** Base of the answer models (the pay server's, the xyq tab icons'). */
public class BaseModel {
}
