package com.lorvefen.gunsound.gun.gunsound;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Weapon chooser that the loading screen opens. Lists WeaponData.weapons with icon and name; a
 * tap opens pistolshow with the weapon's index as weapon_id and, as click_time, how many weapons
 * this chooser has opened so far, counting this one.
 */
public class WeaponFight extends Activity {

    private int clickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weaponfight);

        ListView weaponList = findViewById(R.id.weapon_list);
        weaponList.setAdapter(new ArrayAdapter<Weapon>(this,
                android.R.layout.simple_list_item_1, WeaponData.weapons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = (TextView) super.getView(position, convertView, parent);
                Weapon weapon = getItem(position);
                item.setText(weapon.mName);
                item.setCompoundDrawablesWithIntrinsicBounds(weapon.mIconResId, 0, 0, 0);
                return item;
            }
        });

        weaponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickTime++;
                Intent intent = new Intent(WeaponFight.this, pistolshow.class);
                intent.putExtra("weapon_id", position);
                intent.putExtra("click_time", clickTime);
                startActivity(intent);
            }
        });
    }
}
