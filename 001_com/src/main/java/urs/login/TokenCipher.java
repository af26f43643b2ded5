/*
 * Contract for a named string cipher that has a separate initialize step, and each operation may
 * throw.
 */
package urs.login;

public interface TokenCipher {

     String getName();

     String encrypt(String input) throws Exception;

     String decrypt(String input) throws Exception;

     void initialize() throws Exception;
}
