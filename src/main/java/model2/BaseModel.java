/*
 * Declares no fields or methods, so it adds nothing beyond Object.
 */
package model2;

public class BaseModel {
}
