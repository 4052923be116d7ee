# Stand-in part shared by nsu_pause_test and nsu_resume_test (sourced, not run): checks the
# test run given with -t, reads its state file and offers write_state and add_row.
if ! [[ "$testrun" =~ ^[0-9]+$ ]]; then
  echo "Test run number is missing or not a number."
  return 1
fi
tr_dir="${NS_WDIR:-.}/webapps/logs/TR$testrun"
state_file="$tr_dir/test_state"
log_file="$tr_dir/pause_resume.log"
STATE=Over
START_TIME=""
PAUSED_AT=""
TOTAL_PAUSED=0
PHASE=NA
[ -f "$state_file" ] && . "$state_file"
if [ "$STATE" != "Running" ] && [ "$STATE" != "Paused" ]; then
  echo "Test run $testrun is not running."
  return 1
fi

write_state()
{
  printf 'STATE=%s\nSTART_TIME=%s\nPAUSED_AT=%s\nTOTAL_PAUSED=%s\nPHASE=%q\n' "$STATE" "$START_TIME" "$PAUSED_AT" "$TOTAL_PAUSED" "$PHASE" > "$state_file.tmp"
  mv -f "$state_file.tmp" "$state_file"
}

hms()
{
  printf '%02d:%02d:%02d' $(($1 / 3600)) $(($1 % 3600 / 60)) $(($1 % 60))
}

# add_row <action> <duration>: Elapsed Time|User|Action|Duration|Total Paused Time|Current Schedule Phase(s)
add_row()
{
  local now=$(date +%s)
  [ -f "$log_file" ] || echo "Elapsed Time|User|Action|Duration|Total Paused Time|Current Schedule Phase(s)" > "$log_file"
  echo "$(hms $((now - ${START_TIME:-$now})))|${USER:-$(id -un)}|$1|$2|$(hms "$TOTAL_PAUSED")|$PHASE" >> "$log_file"
}
