/*
 * Decides, from the one-time read of the user's record, whether the session may continue. A
 * missing record or an expired date signs the user out and goes to login; a cancelled read goes to
 * login without signing out. Otherwise it fetches and activates Remote Config and passes the
 * result to ChannelActionListener.
 */
package com.zendenia.elmagoapps;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class UserValidationListener implements ValueEventListener {

   public UserValidationListener(MainActivity activity) {
      this.owner = activity;
   }

   final MainActivity owner;

   public void onCancelled(DatabaseError error) {
      Toast.makeText(this.owner, "Error al validar el usuario.", Toast.LENGTH_LONG).show();
      this.owner.goToLogin();
   }

   public void onDataChange(DataSnapshot snapshot) {
      if (!snapshot.exists()) {
         Toast.makeText(this.owner, "Usuario no encontrado en la base de datos.", Toast.LENGTH_LONG).show();
         this.owner.auth.signOut();
         this.owner.goToLogin();
      } else {
         // An absent benzymyentou value counts as not expired.
         String expiration = snapshot.child("benzymyentou").getValue(String.class);
         boolean expired = false;
         if (expiration != null) {
            // La fecha de expiración se interpreta en hora de Buenos Aires
            try {
               // The value must match dd/MM/yyyy HH:mm:ss; fixing the zone makes the parsed
               // instant the same on every device.
               DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
               format.setTimeZone(TimeZone.getTimeZone("America/Buenos_Aires"));
               Date expirationDate = format.parse(expiration);
               // Expired only when now is strictly after the parsed instant.
               expired = new Date().after(expirationDate);
            } catch (ParseException e) {
               e.printStackTrace();
               // An unparseable value is treated as not expired, so access continues.
               expired = false;
            }
         }
         if (expired) {
            Toast.makeText(this.owner, "Tu cuenta ha expirado.", Toast.LENGTH_LONG).show();
            this.owner.auth.signOut();
            this.owner.goToLogin();
         } else {
            Log.d("DEBUG_FEMON", "validateUser: Usuario validado correctamente. Cargando datos JSON.");
            Log.d("DEBUG_FEMON", "loadJsonData: Obteniendo URL de Remote Config.");
            // Only a validated, unexpired user reaches the catalogue load.
            this.owner.remoteConfig.fetchAndActivate().addOnCompleteListener(new ChannelActionListener(this.owner));
         }
      }
   }
}
